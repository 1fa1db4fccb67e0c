/*
 * Plain mutable row holder with the same fields as the ExcerciseEntity table: an int id, a long
 * trainingId and a long date. It has getters and setters and no validation.
 */
package com.cybelio.better.app.repository.entity;

public final class ExcerciseEntity {
   private int id;
   private long trainingId;
   private long date;

   public final int getId() {
      return this.id;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final long getTrainingId() {
      return this.trainingId;
   }

   public final void setTrainingId(long trainingId) {
      this.trainingId = trainingId;
   }

   public final long getDate() {
      return this.date;
   }

   public final void setDate(long date) {
      this.date = date;
   }
}
