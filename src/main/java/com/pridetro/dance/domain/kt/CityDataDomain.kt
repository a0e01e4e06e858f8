/*
 * Groups CityDomain entries as provinces, citys and area, nested one, two and three lists deep.
 */
package com.pridetro.dance.domain.kt

import com.pridetro.dance.domain.base.CityDomain

data class CityDataDomain(
    var area: ArrayList<ArrayList<ArrayList<CityDomain>>>,
    val citys: ArrayList<ArrayList<CityDomain>>,
    val provinces: ArrayList<CityDomain>
)
