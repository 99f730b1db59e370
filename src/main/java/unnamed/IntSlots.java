package unnamed;

// Constants taken from the first nine entries of the shared slot array.
  interface IntSlots {
  /**
   * Read once at interface initialization, so later slot changes are not seen; fewer than nine
   * values makes initialization fail.
   */
  int slot0 = SlotConfig.getInstance().getSlotValues()[0];
  int slot1 = SlotConfig.getInstance().getSlotValues()[1];
  int slot2 = SlotConfig.getInstance().getSlotValues()[2];
  int slot3 = SlotConfig.getInstance().getSlotValues()[3];
  int slot4 = SlotConfig.getInstance().getSlotValues()[4];
  int slot5 = SlotConfig.getInstance().getSlotValues()[5];
  int slot6 = SlotConfig.getInstance().getSlotValues()[6];
  int slot7 = SlotConfig.getInstance().getSlotValues()[7];
  int slot8 = SlotConfig.getInstance().getSlotValues()[8];
  }
