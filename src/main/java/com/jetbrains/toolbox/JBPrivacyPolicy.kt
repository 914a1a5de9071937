package com.jetbrains.toolbox

/**
 * [JBPrivacyPolicy] provides jetbrains specific privacy policy functionality
 */
interface JBPrivacyPolicy {

    /** Check if the user has accepted the privacy policy. */
    val isAccepted: Boolean

    /** Update the user's privacy policy acceptance. */
    suspend fun accept(accepted: Boolean)
}
