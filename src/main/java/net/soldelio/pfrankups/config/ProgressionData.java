/*
 * Holds the progression version string and the prestige list; the getter never returns a null list
 * and the setter swaps null for a new empty list.
 */
package net.soldelio.pfrankups.config;

import java.util.ArrayList;
import java.util.List;

import net.soldelio.pfrankups.model.Prestige;

/**
 * Progression definition: the config version and its prestiges.
 */
public class ProgressionData {
    private String configVersion;
    private List<Prestige> prestiges = new ArrayList<>();

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public List<Prestige> getPrestiges() {
        if (prestiges == null) {
            prestiges = new ArrayList<>();
        }
        return prestiges;
    }

    /**
     * The given list is stored by reference, so later changes by the caller show through
     * getPrestiges.
     */
    public void setPrestiges(List<Prestige> prestiges) {
        if (prestiges == null) {
            this.prestiges = new ArrayList<>();
            return;
        }
        this.prestiges = prestiges;
    }
}
