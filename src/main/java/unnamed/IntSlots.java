package unnamed;

// Constants taken from the first nine entries of the shared slot array.
  interface IntSlots {
  /**
   * Read once at interface initialization, so later slot changes are not seen; fewer than nine
   * values makes initialization fail.
   */
  int slot0 = GameContext.getInstance().getCodes()[0];
  int slot1 = GameContext.getInstance().getCodes()[1];
  int slot2 = GameContext.getInstance().getCodes()[2];
  int slot3 = GameContext.getInstance().getCodes()[3];
  int slot4 = GameContext.getInstance().getCodes()[4];
  int slot5 = GameContext.getInstance().getCodes()[5];
  int slot6 = GameContext.getInstance().getCodes()[6];
  int slot7 = GameContext.getInstance().getCodes()[7];
  int slot8 = GameContext.getInstance().getCodes()[8];
  }
