/*
 * Describes a user's place among the energy levels: the current level, the following level when
 * there is one, and the full list of levels, all held as EnergyLevel values. The hasNextLevel flag
 * governs both directions of the JSON conversion. toJSON writes "nextLevel" only when the flag is
 * true. parseFromJSON reads that key only when the flag is true and otherwise leaves nextLevel
 * null.
 */
package com.prinevo.neutrinosdk.server.workers.energy.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class UserEnergyLevel {
    private EnergyLevel currentLevel;

    /**
     * When false, nextLevel is neither written nor read, and it may be null.
     */
    private boolean hasNextLevel;

    private EnergyLevel nextLevel;

    private List<EnergyLevel> levels;

    /**
     * There is no no-arg constructor, so callers supply all four parts; nextLevel may be null when
     * hasNextLevel is false.
     */
    public UserEnergyLevel(EnergyLevel currentLevel, boolean hasNextLevel, EnergyLevel nextLevel, List<EnergyLevel> levels) {
        this.currentLevel = currentLevel;
        this.hasNextLevel = hasNextLevel;
        this.nextLevel = nextLevel;
        this.levels = levels;
    }

    public EnergyLevel getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(EnergyLevel currentLevel) {
        this.currentLevel = currentLevel;
    }

    public boolean isHasNextLevel() {
        return hasNextLevel;
    }

    public void setHasNextLevel(boolean hasNextLevel) {
        this.hasNextLevel = hasNextLevel;
    }

    public EnergyLevel getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(EnergyLevel nextLevel) {
        this.nextLevel = nextLevel;
    }

    public List<EnergyLevel> getLevels() {
        return levels;
    }

    public void setLevels(List<EnergyLevel> levels) {
        this.levels = levels;
    }

    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        obj.put("currentLevel", currentLevel.toJSON());
        obj.put("hasNextLevel", hasNextLevel);
        // Skipping the key when there is no next level means a null nextLevel is never
        // dereferenced here.
        if (hasNextLevel) {
            obj.put("nextLevel", nextLevel.toJSON());
        }
        JSONArray array = new JSONArray();
        for (EnergyLevel level : levels) {
            array.add(level.toJSON());
        }
        obj.put("levels", array);
        return obj;
    }

    @SuppressWarnings("unchecked")
    public static UserEnergyLevel parseFromJSON(JSONObject obj) {
        EnergyLevel currentLevel = EnergyLevel.parseFromJSON(JSONHelper.takeJSON("currentLevel", obj));
        boolean hasNextLevel = JSONHelper.takeBool("hasNextLevel", obj);
        EnergyLevel nextLevel = null;
        if (hasNextLevel) {
            // Read only under the same flag that toJSON checked, so an absent "nextLevel" key is
            // never looked up.
            nextLevel = EnergyLevel.parseFromJSON(JSONHelper.takeJSON("nextLevel", obj));
        }
        JSONArray array = JSONHelper.takeJSONArray("levels", obj);
        // Sized to the array up front because each element becomes exactly one level; an empty
        // array gives an empty list.
        List<EnergyLevel> levels = new ArrayList<>(array.size());
        for (JSONObject objLevel : (Iterable<JSONObject>) (Iterable) array) {
            EnergyLevel level = EnergyLevel.parseFromJSON(objLevel);
            levels.add(level);
        }
        return new UserEnergyLevel(currentLevel, hasNextLevel, nextLevel, levels);
    }

    @Override
    public String toString() {
        return "UserEnergyLevel{" +
                "currentLevel=" + currentLevel +
                ", hasNextLevel=" + hasNextLevel +
                ", nextLevel=" + nextLevel +
                ", levels=" + levels +
                '}';
    }
}
