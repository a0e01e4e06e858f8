/*
 * Serializable wrapper holding only a list of CategoryDomain entries.
 */
package com.pridetro.dance.domain.home;

import java.io.Serializable;
import java.util.List;

public class CategoryHRDomain implements Serializable {

    public List<CategoryDomain> categorys;

}
