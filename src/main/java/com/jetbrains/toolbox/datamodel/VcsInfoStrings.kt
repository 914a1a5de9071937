package com.jetbrains.toolbox.datamodel

/**
 * The hosts, suffixes and protocols that [VcsInfo.isSimilar] compares remotes by.
 */
object VcsInfoStrings {
    /** The host whose remotes are compared by repository, whatever the protocol. */
    const val gitHost = "github.com"

    /** The end of a repository path, once a separator is put after it. */
    const val leftGitPathSuffix = ".git/"
    const val rightGitPathSuffix = ".git/"

    /** The protocols that reach the same repository on [gitHost]; an scp-like remote has none. */
    const val firstGitProtocol = "https"
    const val secondGitProtocol = "ssh"
    const val thirdGitProtocol = "git"

    /** The protocols that an scp-like remote (`user@host:path`, no protocol) stands for. */
    const val emptyEquivalentProtocol = "ssh"
    const val otherEmptyEquivalentProtocol = "git+ssh"
}
