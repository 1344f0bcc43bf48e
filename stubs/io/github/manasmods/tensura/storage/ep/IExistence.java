// Stand-in for Tensura's existence storage: one entity's magicule, aura, their maxima, spiritual
// health and sleep-mode time, held as plain values.
package io.github.manasmods.tensura.storage.ep;

public class IExistence {
    private double magicule;
    private double maxMagicule;
    private double aura;
    private double maxAura;
    private double spiritualHealth;
    private int sleepModeTime;

    public double getMagicule() {
        return this.magicule;
    }

    public void setMagicule(double magicule) {
        this.magicule = magicule;
    }

    public double getMaxMagicule() {
        return this.maxMagicule;
    }

    public void setMaxMagicule(double maxMagicule) {
        this.maxMagicule = maxMagicule;
    }

    public double getAura() {
        return this.aura;
    }

    public void setAura(double aura) {
        this.aura = aura;
    }

    public double getMaxAura() {
        return this.maxAura;
    }

    public void setMaxAura(double maxAura) {
        this.maxAura = maxAura;
    }

    public void setSpiritualHealth(double spiritualHealth) {
        this.spiritualHealth = spiritualHealth;
    }

    /** Above 0 while sleep mode runs. */
    public int getSleepModeTime() {
        return this.sleepModeTime;
    }

    public void setSleepModeTime(int sleepModeTime) {
        this.sleepModeTime = sleepModeTime;
    }

    /** Nothing to sync: the stand-in has no client. */
    public void markDirty() {}
}
