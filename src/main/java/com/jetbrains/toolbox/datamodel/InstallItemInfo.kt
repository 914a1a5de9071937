package com.jetbrains.toolbox.datamodel

/**
 * A build that an installed tool can move to.
 */
class InstallItemInfo
