package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;

/**
 * Activity a moment belongs to.
 */
public class MomentActivityBean implements Serializable {

}
