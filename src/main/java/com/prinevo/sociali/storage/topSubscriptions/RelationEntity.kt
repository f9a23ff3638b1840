/*
 * Holds one subscriber-to-target id pair as it is stored by DBStorage.
 */
package com.prinevo.sociali.storage.topSubscriptions

data class RelationEntity(val subscriberUserId: Int, val targetUserId: Int)
