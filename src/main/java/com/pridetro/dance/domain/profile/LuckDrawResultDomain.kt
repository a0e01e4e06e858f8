/*
 * Pairs an integer type and a message with a BigDecimal draw result.
 */
package com.pridetro.dance.domain.profile

import java.math.BigDecimal

data class LuckDrawResultDomain(var type: Int, var drawResult: BigDecimal, var message: String)
