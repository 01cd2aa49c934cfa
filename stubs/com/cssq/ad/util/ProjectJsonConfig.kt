// Stand-in for the maker's project configuration (com.cssq.ad.util.ProjectJsonConfig, not served),
// which the SDK reads from its project json: here fixed placeholder values.
package com.cssq.ad.util

object ProjectJsonConfig {

    const val appClient = "android"

    const val projectId = ""

    const val appIcpRecordNumber = ""

    const val serviceLink = ""

    const val policyLink = ""

    const val adAppId = ""

    const val adAppKey = ""

    /** No filing (ICP) link. */
    @JvmStatic
    fun filingLink(): String? = null
}
