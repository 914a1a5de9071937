/*
 * Models one project with its open items and a default open-item key, and makes entries sortable
 * through the nested project data.
 */
package com.jetbrains.toolbox.datamodel

data class ApplicationManagerModelProjectEntry(
  val key: String,
  val project: ProjectJson,
  val openItems: List<OpenItem>,
  val defaultOpenItemKey: String
) : Comparable<ApplicationManagerModelProjectEntry> {

  data class ProjectJson(
    val name: String,
    val fullPath: String,
    val favorite: Boolean,
    val displayPath: String,
    val lastModified: Long,
    val vcsInfo: List<VcsInfo>,
    val lightIconUrl: String,
    val darkIconUrl: String
  )

  // Favorites first (by name), then most recently modified first, ties broken by name.
  override fun compareTo(other: ApplicationManagerModelProjectEntry): Int = when {
    /**
     * Two favorites compare by name only, so their lastModified values are ignored.
     */
    project.favorite && other.project.favorite -> project.name.compareTo(other.project.name)
    project.favorite && !other.project.favorite -> -1
    !project.favorite && other.project.favorite -> 1
    /**
     * Equal timestamps fall back to name; otherwise the negated comparison puts a lastModified of
     * 200 before 100.
     */
    project.lastModified == other.project.lastModified -> project.name.compareTo(other.project.name)
    else -> -project.lastModified.compareTo(other.project.lastModified)
  }
}
