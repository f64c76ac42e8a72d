/*
 * Keeps signed-in users in a Room table so a session can be restored without the server. Rows
 * convert to and from AuthUser, and each conversion into a row stamps updatedAt with the current
 * time. The DAO reads back only the newest row, writes by primary key, and wipes the table on
 * logout.
 */
package com.valrevel.app.models

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Query
import androidx.room.Upsert
import androidx.room.PrimaryKey

/**
 * The last signed-in user, kept for an offline session restore; updatedAt orders the rows.
 */
@Entity(tableName = "cached_users")
data class CachedUser(
    @PrimaryKey val id: Int,
    val name: String,
    val email: String,
    val username: String,
    val role: String,
    val companyId: Int? = null,
    val companyName: String? = null,
    val updatedAt: Long = System.currentTimeMillis(),
) {
    /**
     * Drops updatedAt, which only orders rows and has no AuthUser field.
     */
    fun toAuthUser(): AuthUser = AuthUser(
        id = id,
        name = name,
        email = email,
        username = username,
        role = role,
        companyId = companyId,
        companyName = companyName,
    )

    companion object {
        // Leaves updatedAt to its default, so each call stamps the current time and the newest
        // save wins in latest().
        fun from(user: AuthUser): CachedUser = CachedUser(
            id = user.id,
            name = user.name,
            email = user.email,
            username = user.username,
            role = user.role,
            companyId = user.companyId,
            companyName = user.companyName,
        )
    }
}

@Dao
interface CachedUserDao {
    /**
     * Returns null on an empty table; with several cached users only the most recently stamped row
     * comes back.
     */
    @Query("SELECT * FROM cached_users ORDER BY updatedAt DESC LIMIT 1")
    suspend fun latest(): CachedUser?

    @Upsert
    suspend fun upsert(user: CachedUser)

    /**
     * Removes every row, so a later latest() returns null.
     */
    @Query("DELETE FROM cached_users")
    suspend fun deleteAll()
}
