/*
 * Declares the Room database that stores CachedUser rows and exposes their DAO.
 */
package com.valrevel.app.models

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [CachedUser::class],
    version = 2
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cachedUserDao(): CachedUserDao
}
