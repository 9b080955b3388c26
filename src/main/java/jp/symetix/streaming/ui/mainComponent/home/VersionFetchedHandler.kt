/*
 * Compares fetched version data with the master info stored in spUtils. It then either resets the
 * language input or applies the stored info to the help text. Nothing happens if either value is
 * null.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result
import app.locale.LocaleManager
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.VersionApi

fun VersionFetchedHandler(owner: HomeFragment): (Result.Success<*>) -> Unit {
    return {
        ((it.data as ResultsResponse<*>).data as VersionApi?)?.let { newVersionApi ->
            val versionApi = owner.run { viewModel.spUtils.masterInfo }

            if (versionApi != null) {
                // For example, with stored version 3, a fetched language of 4 resets languageInput
                // to the current language code, while a fetched 3 keeps the stored info.
                if (newVersionApi.language > versionApi.version) {
                    owner.viewModel.languageInput.value =
                        LocaleManager.currentLanguageCode(owner.requireContext())
                } else {
                    owner.binding.relatedEventView.setHelpTextInfo(versionApi)
                }
            }
        }
    }
}
