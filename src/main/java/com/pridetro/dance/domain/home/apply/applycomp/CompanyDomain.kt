/*
 * Holds an organization's name and ids, where province and zone may be null.
 */
package com.pridetro.dance.domain.home.apply.applycomp

data class CompanyDomain(
    val name: String,
    val organizationId: String,
    val provinceId: String?,
    val zoneId: String?
){
    /**
     * Printing shows just the name, not every field.
     */
    override fun toString(): String {
        return name
    }
}
