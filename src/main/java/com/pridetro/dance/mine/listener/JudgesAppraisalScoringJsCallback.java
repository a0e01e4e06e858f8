/*
 * Declares an empty public class that holds no state and no methods.
 */
package com.pridetro.dance.mine.listener;

public class JudgesAppraisalScoringJsCallback {
}
