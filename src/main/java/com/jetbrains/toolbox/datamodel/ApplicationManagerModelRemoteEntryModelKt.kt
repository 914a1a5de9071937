/*
 * Maps feed data types to model types, passing each text field's raw value and its translated
 * value to l10nMaybe, while non-text fields carry over unchanged.
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.i18n.l10nMaybe

/**
 * Order is copied as is; only description and name go through l10nMaybe.
 */
fun ApplicationQuality.toModel(): ApplicationManagerModelApplicationQuality {
	return ApplicationManagerModelApplicationQuality(
		description = l10nMaybe(description, descriptionTranslated),
		name = l10nMaybe(name, nameTranslated),
		order = order
	)
}

fun ProductOverview.toModel(): ApplicationManagerModelProductOverview {
	return ApplicationManagerModelProductOverview(
		htmlDescription = l10nMaybe(htmlDescription, htmlDescriptionTranslated),
		additionalLinks = additionalLinks.map {
			// One model link per feed link, in the same order; type is copied, name and link are
			// each localized separately.
			ApplicationManagerModelAdditionalLink(
				type = it.type,
				name = l10nMaybe(it.name, it.nameTranslated),
				link = l10nMaybe(it.link, it.linkTranslated)
			)
		}
	)
}
