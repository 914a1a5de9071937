/*
 * Selects the local entries whose feed item matches both the given application type and the given
 * build. Matches go into a new list in their original order.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationManagerModelLocalEntryModel

fun List<ApplicationManagerModelLocalEntryModel>.filterByBuild(build: String, applicationType: String): List<ApplicationManagerModelLocalEntryModel>
{
    val list = mutableListOf<ApplicationManagerModelLocalEntryModel>()
    for (item in this)
    {
        // Both fields must match exactly, so no match gives an empty list.
        if (item.feedItem.applicationType == applicationType && item.feedItem.build == build)
        {
            list.add(item)
        }
    }

    return list
}
