package com.valrevel.app.core.session

/** İzin yaşam döngüsü fazları. */
enum class PermissionPhase {
    /**
     * Start and post-clear state; allows denies everything here, exactly as in LOADING and FAILED.
     */
    IDLE,
    LOADING,
    READY,
    FAILED,
}
