package com.valrevel.app.features.employees

/**
 * Çalışanlar özellik paketinin ayak izi.
 */
object EmployeesFeaturePackage
