/*
 * Parses an energy-stats response into GetEnergyStatsResult.OK. It first builds EnergyStats from
 * the "stats" object. Then it walks every domain transaction inside each aggregated transaction
 * and swaps the domain id for a description. The description comes from the stats' descriptions
 * map, keyed by the default locale's language or else English. The objects are changed in place
 * before they are stored on the result.
 */
package com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.energy.data.AggregatedEnergyTransaction;
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyDomainTransaction;
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyStats;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.Locale;

import net.minidev.json.JSONObject;

class GetEnergyStatsResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject responseJSON, int resultCode) {
        return parseResult(responseJSON, resultCode);
    }

    public GetEnergyStatsResult parseResult(JSONObject jsonObject, int resultCode) {
        // values() holds only OK, so any resultCode other than 0 throws
        // ArrayIndexOutOfBoundsException.
        GetEnergyStatsResult result = GetEnergyStatsResult.values()[resultCode];

        switch (result) {
            case OK:

                EnergyStats energyStats = EnergyStats.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject));

                // ISO language code of the JVM's default locale, for example "de" under a German
                // locale.
                String devLanguage = Locale.getDefault().getLanguage();

                // Replace domain ids with localized descriptions, falling back to English
                for (AggregatedEnergyTransaction transaction:energyStats.getTransactions()){

                    for (EnergyDomainTransaction domainTransaction:transaction.getTransactions()){
                        String domainId = domainTransaction.getDomain();

                        JSONObject descriptionsObject = null;

                        // Language choice: with descriptions {"en": {...}} and a device language
                        // of "fr", the English map is used. If neither key exists,
                        // descriptionsObject stays null and the domain is left unchanged.
                        if (energyStats.getDescriptions().containsKey(devLanguage)){
                            descriptionsObject = (JSONObject) energyStats.getDescriptions().get(devLanguage);
                        }else {
                            if (energyStats.getDescriptions().containsKey(Locale.ENGLISH.getLanguage())) {
                                descriptionsObject = (JSONObject) energyStats.getDescriptions().get(Locale.ENGLISH.getLanguage());
                            }
                        }

                        // The fallback works per language, not per id. If a "fr" map exists but
                        // lacks this id, the raw id is kept even when the English map has a
                        // description for it.
                        if (descriptionsObject != null && descriptionsObject.containsKey(domainId)){
                            // String.valueOf turns a non-string JSON value into text rather than
                            // failing a cast.
                            String description = String.valueOf(descriptionsObject.get(domainId));

                            // After this call the domain field holds display text, so code reading
                            // it later should not expect an id.
                            domainTransaction.setDomain(description);
                        }
                    }
                }

                // Stores the localized stats on the shared OK constant and returns it.
                result = result.setStats(energyStats);
                break;
            default:

                break;
        }

        return result;
    }
}
