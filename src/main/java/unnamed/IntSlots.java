package unnamed;

// The first nine key codes of the platform, in the order Platform gives them.
  interface IntSlots {
  /**
   * Read once at interface initialization, so later changes to the codes are not seen; fewer than
   * nine values makes initialization fail.
   */
  int up = GameContext.getInstance().getCodes()[0];
  int down = GameContext.getInstance().getCodes()[1];
  int left = GameContext.getInstance().getCodes()[2];
  int right = GameContext.getInstance().getCodes()[3];
  int fire = GameContext.getInstance().getCodes()[4];
  int leftSoft = GameContext.getInstance().getCodes()[5];
  int rightSoft = GameContext.getInstance().getCodes()[6];
  int clear = GameContext.getInstance().getCodes()[7];
  int extra = GameContext.getInstance().getCodes()[8];
  }
