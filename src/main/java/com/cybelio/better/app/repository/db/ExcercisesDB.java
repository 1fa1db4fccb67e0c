/*
 * Provides one lazily built Room database file named "TrainingsDB" that exposes a single DAO.
 * Callers reach it through Companion.getInstance, which checks the volatile instance field, then
 * checks it again inside a lock on the Companion before calling buildDatabase. Concurrent first
 * callers therefore share one database object.
 */
package com.cybelio.better.app.repository.db;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.cybelio.better.app.Intrinsics;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import com.cybelio.better.app.repository.dao.ExcercisesDao;

public abstract class ExcercisesDB extends RoomDatabase {
  public static final ExcercisesDB.Companion Companion = new ExcercisesDB.Companion((DefaultConstructorMarker)null);
  /**
   * Volatile so that a thread which reads it outside the lock sees either null or a fully built
   * database.
   */
  private static volatile ExcercisesDB instance;

  public abstract ExcercisesDao dao();

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private final ExcercisesDB buildDatabase(Context cxt) {
      if (cxt == null) {
        // A null context goes to Intrinsics.throwNpe before it would reach Room.databaseBuilder.
        Intrinsics.throwNpe();
      }
      if ("TrainingsDB".trim().length() == 0) {
        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
      }
      return (ExcercisesDB)Room.databaseBuilder(cxt, ExcercisesDB.class, "TrainingsDB").build();
    }

    public final ExcercisesDB getInstance(Context cxt) {
      ExcercisesDB db = ExcercisesDB.instance;
      if (db == null) {
        synchronized(this) {
          // Read again under the lock because another thread may have stored a database after the
          // first check; without this, two databases could be built.
          db = ExcercisesDB.instance;
          if (db == null) {
            db = ExcercisesDB.Companion.buildDatabase(cxt);
            ExcercisesDB.instance = db;
          }
        }
      }
      return db;
    }
  }
}
