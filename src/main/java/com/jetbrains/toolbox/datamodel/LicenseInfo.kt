package com.jetbrains.toolbox.datamodel

/**
 * The license state of a tool.
 */
class LicenseInfo
