package com.valrevel.app.features.shell

/**
 * Thrown for a module that has no server-backed list in this version; the
 * message is the catalog's explanation.
 */
class ModuleUnavailable(val destinationKey: String) :
    IllegalStateException(ModuleListCatalog.explanation(destinationKey) ?: "Modül yok")
