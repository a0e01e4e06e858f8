/*
 * Serializable category node with an id and a name. categorys holds child nodes of the same type,
 * so entries can nest, and toString prints that nested list recursively.
 */
package com.pridetro.dance.domain.home;

import java.io.Serializable;
import java.util.List;

/**
 * 舞种列表数据
 */

public class CategoryDomain implements Serializable {

    public String category_id;
    public String name;
    public List<CategoryDomain> categorys;

    /**
     * Leaves categorys null; callers attach children afterwards.
     */
    public CategoryDomain(String category_id, String name) {
        this.category_id = category_id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "CategoryDomain{" +
                "category_id='" + category_id + '\'' +
                ", name='" + name + '\'' +
                ", categorys=" + categorys +
                '}';
    }
}
