package com.valrevel.app.features.shell

/**
 * What the Panel screen shows. A first load that has not answered, or has
 * failed, is not Empty: Empty is a verdict the server must have returned.
 */
enum class DashboardMode { Loading, Ready, Empty, Failed, Offline }
