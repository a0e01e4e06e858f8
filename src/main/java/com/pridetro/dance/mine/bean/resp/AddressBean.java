/*
 * Empty response bean with no fields, getters or setters of its own.
 */
package com.pridetro.dance.mine.bean.resp;

public class AddressBean  {}
