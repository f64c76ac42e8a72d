package com.valrevel.app.features.shell

/**
 * How a module-list screen is (or is not) backed by real data.
 */
enum class ModuleListAvailability {
    /** A real list endpoint is wired for this module. */
    Supported,
    /**
     * The server exposes the history, but this version does not list it yet.
     */
    ClientNotWired,
    /** No such list exists in this version. Never call the server. */
    NotInThisVersion,
}
