/*
 * Three levels, each with a fixed time and cal value. ApplicationPreferences saves the chosen
 * level by its ordinal, so the declaration order matters.
 */
package com.cybelio.better.app.repository.settings;

public enum Difficulty {
   DIFFICULTY_EASY(15, 30),
   DIFFICULTI_MEDIUM(30, 50),
   DIFFICULTI_HARD(45, 80);

   private final int time;
   private final int cal;

   private Difficulty(int time, int cal) {
      this.time = time;
      this.cal = cal;
   }

   public final int getTime() {
      return this.time;
   }

   public final int getCal() {
      return this.cal;
   }
}
