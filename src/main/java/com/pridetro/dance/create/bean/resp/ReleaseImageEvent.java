/*
 * An empty type that carries no data; only its class tells receivers anything.
 */
package com.pridetro.dance.create.bean.resp;

public class ReleaseImageEvent {
}
