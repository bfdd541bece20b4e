/*
 * Shows the QA tool in a fixed English "day" theme and switches between a screen gallery and a
 * question gallery. Each gallery can hand control to the other through its callback, and both get
 * the same launch fixture id to start from.
 */
package com.belnenia.kwysva.qa

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

import com.belnenia.patron.Yeth

import resources.GisKwysva

@Composable
fun QaApp(launch: QaLaunch) {
    // Opens on the screen gallery only when the launch id names a screen fixture, so a null or
    // unknown id opens the question gallery. rememberSaveable keeps the chosen gallery across
    // recreation.
    var screenGallery by rememberSaveable {
        mutableStateOf(ScreenFixtures.byId(launch.startFixtureId) != null)
    }
    GisKwysva(
        language = Yeth.English,
        themeSlug = "day",
    ) {
        if (screenGallery) {
            ScreenGalleryScreen(
                startFixtureId = launch.startFixtureId,
                onOpenQuestions = { screenGallery = false },
            )
        } else {
            QuestionGalleryScreen(
                startFixtureId = launch.startFixtureId,
                onOpenScreens = { screenGallery = true },
            )
        }
    }
}
