/*
 * Holds a serializable remote URL with its VCS type, defaulting to Git, and decides whether two
 * such records name the same repository. isSimilar parses both URLs with UrlParser and requires
 * equal type, host and port. It then compares paths that have been given a trailing slash. For Git
 * on one configured host, it strips a suffix from each path and accepts any two protocols from a
 * fixed set. Elsewhere, protocols must match, or one must be empty and the other one of two
 * equivalents.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class VcsInfo(
  @SerialName("remote_url")
  val remoteUrl: String,

  @SerialName("type")
  val vcsType: VcsType = VcsType.Git
) {

  companion object {
    /**
     * Empty remote URL with the default Git type.
     */
    val NO_VCS = VcsInfo("")
  }

  fun toJson(): JsonElement = SelfSettings.parser.encodeToJsonElement(serializer(), this)

  infix fun isSimilar(right: VcsInfo): Boolean {
    if (vcsType != right.vcsType) {
      return false
    }

    val left = UrlParser(remoteUrl)
    val rightParser = UrlParser(right.remoteUrl)
    if (left.host != rightParser.host || left.port != rightParser.port) {
      return false
    }

    // A null path becomes "/" and "a/b" becomes "a/b/", so a trailing slash never affects the
    // comparison.
    val leftPath = (left.path ?: "").let { if (it.endsWith("/")) it else it + "/" }
    val rightPath = (rightParser.path ?: "").let { if (it.endsWith("/")) it else it + "/" }

    if (vcsType == VcsType.Git && left.host == VcsInfoStrings.gitHost) {
      // Git paths
      val leftGitPath = if (leftPath.endsWith(VcsInfoStrings.leftGitPathSuffix)) {
        // Left and right suffixes are separate constants, each stripped only from its own side;
        // "/" is re-added to keep the trailing-slash form.
        leftPath.substring(0, leftPath.length - VcsInfoStrings.leftGitPathSuffix.length) + "/"
      }
      else leftPath
      val rightGitPath = if (rightPath.endsWith(VcsInfoStrings.rightGitPathSuffix)) {
        rightPath.substring(0, rightPath.length - VcsInfoStrings.rightGitPathSuffix.length) + "/"
      }
      else rightPath
      if (leftGitPath != rightGitPath) {
        return false
      }

      if (left.protocol != rightParser.protocol) {
        // The empty string is included, so a URL with no protocol matches any of the listed ones.
        val gitProtocols = setOf(
          VcsInfoStrings.firstGitProtocol,
          VcsInfoStrings.secondGitProtocol,
          VcsInfoStrings.thirdGitProtocol,
          ""
        )
        if (gitProtocols.contains(left.protocol) && gitProtocols.contains(rightParser.protocol)) {
          return true
        }
        return false
      }
      return true
    }
    else {
      // Other hosts and VCS types
      if (leftPath != rightPath) {
        return false
      }

      if (left.protocol == rightParser.protocol) {
        return true
      }

      // An empty protocol matches either equivalent in both directions, whichever side is empty;
      // any other mismatch returns false.
      if ((left.protocol == "" && (rightParser.protocol == VcsInfoStrings.emptyEquivalentProtocol || rightParser.protocol == VcsInfoStrings.otherEmptyEquivalentProtocol))) {
        return true
      }
      if ((left.protocol == VcsInfoStrings.emptyEquivalentProtocol || left.protocol == VcsInfoStrings.otherEmptyEquivalentProtocol) && rightParser.protocol == "") {
        return true
      }
      return false
    }
  }
}
