package com.jetbrains.toolbox.datamodel

/**
 * An update that the user skipped.
 */
class SkippedUpdateInfo
