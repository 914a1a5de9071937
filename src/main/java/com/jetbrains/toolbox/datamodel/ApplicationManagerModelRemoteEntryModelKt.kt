package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.i18n.l10nMaybe

fun ApplicationQuality.toModel(): ApplicationManagerModelApplicationQuality {
	return ApplicationManagerModelApplicationQuality(
		description = description.l10nMaybe(descriptionTranslated),
		name = name.l10nMaybe(nameTranslated),
		order = order
	)
}

fun ProductOverview.toModel(): ApplicationManagerModelProductOverview {
	return ApplicationManagerModelProductOverview(
		htmlDescription = htmlDescription.l10nMaybe(htmlDescriptionTranslated),
		additionalLinks = additionalLinks.map {
			ApplicationManagerModelAdditionalLink(
				type = it.type,
				name = it.name.l10nMaybe(it.nameTranslated),
				link = it.link.l10nMaybe(it.linkTranslated)
			)
		}
	)
}
