package com.valrevel.app.features.shell

/**
 * What a module-list screen shows.
 */
enum class ModuleListMode {
    /** The module has no list that can be fetched. This state never loads. */
    Unavailable,

    /** First load in flight, with nothing on screen yet. */
    Loading,

    /** Something went wrong. */
    Failed,

    /** Same as [Failed], but says the phone could not reach the internet. */
    Offline,

    /** The server answered: there are genuinely no records. */
    Empty,

    /** There are records to show. */
    Ready,
}
