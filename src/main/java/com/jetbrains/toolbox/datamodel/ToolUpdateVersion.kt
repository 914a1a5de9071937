package com.jetbrains.toolbox.datamodel

/**
 * The major versions that a tool's updates may move to.
 */
class ToolUpdateVersion
