/*
 * Implements AppDatabase's Room machinery for the bird_sightings, bird_feeders and
 * migration_alerts tables. Room calls the delegate from createOpenDelegate when the database is
 * opened: createAllTables builds a fresh schema, onValidateSchema checks an existing one column by
 * column, and onOpen starts the invalidation tracker from createInvalidationTracker. The table
 * list appears in creation, dropping, validation, tracking and clearing, and every copy must
 * change together with the entity classes and the version number. birdDao hands out one lazily
 * built BirdDao_Impl shared by all callers.
 */
package com.example.avigarden.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first birdDao() call; Kotlin's default lazy is synchronized, so concurrent
   * callers receive the same instance.
   */
  private val _birdDao: Lazy<BirdDao> = lazy {
    BirdDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 2 here must match the version in AppDatabase's @Database annotation, and the
    // first string must equal the one createAllTables writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "00ca9fc6ea96cb3d39041241e1d48b46", "064d21abb7cf189de9af78e714ca2593") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column names, types and NOT NULL flags here must agree with the expectations built in
        // onValidateSchema, or a freshly created database would fail its own check.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bird_sightings` (`id` TEXT NOT NULL, `speciesName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `behavior` TEXT NOT NULL, `remarks` TEXT NOT NULL, `photoUri` TEXT, `temperature` REAL NOT NULL, `windSpeed` REAL NOT NULL, `skyCondition` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bird_feeders` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `capacity` REAL NOT NULL, `currentLevel` REAL NOT NULL, `lastRefillTimestamp` INTEGER NOT NULL, `decayRatePerDay` REAL NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `migration_alerts` (`id` TEXT NOT NULL, `speciesName` TEXT NOT NULL, `rarity` TEXT NOT NULL, `estimatedDistance` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `direction` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // INSERT OR REPLACE overwrites the fixed-id row instead of adding a second one if this
        // runs again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00ca9fc6ea96cb3d39041241e1d48b46')")
      }

      // Drops only the three entity tables; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `bird_sightings`")
        connection.execSQL("DROP TABLE IF EXISTS `bird_feeders`")
        connection.execSQL("DROP TABLE IF EXISTS `migration_alerts`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts change tracking on this connection, which lets the Flow queries in BirdDao run
      // again after writes to the tracked tables.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and compares it with what read() finds in the
      // live database, in the order sightings, feeders, alerts. The first mismatch returns a
      // failure carrying both descriptions, so later tables go unchecked. In each Column the third
      // argument is the not-null flag and the fourth the primary key position, 1 for id and 0 for
      // every other column.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsBirdSightings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBirdSightings.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsBirdSightings.put("speciesName", TableInfo.Column("speciesName", "TEXT", true, 0,
            null, 1))
        _columnsBirdSightings.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, 1))
        _columnsBirdSightings.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            1))
        _columnsBirdSightings.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            1))
        _columnsBirdSightings.put("behavior", TableInfo.Column("behavior", "TEXT", true, 0, null,
            1))
        _columnsBirdSightings.put("remarks", TableInfo.Column("remarks", "TEXT", true, 0, null, 1))
        // photoUri is the only column expected with false, matching the only column lacking NOT
        // NULL in the bird_sightings CREATE statement.
        _columnsBirdSightings.put("photoUri", TableInfo.Column("photoUri", "TEXT", false, 0, null,
            1))
        _columnsBirdSightings.put("temperature", TableInfo.Column("temperature", "REAL", true, 0,
            null, 1))
        _columnsBirdSightings.put("windSpeed", TableInfo.Column("windSpeed", "REAL", true, 0, null,
            1))
        _columnsBirdSightings.put("skyCondition", TableInfo.Column("skyCondition", "TEXT", true, 0,
            null, 1))
        val _foreignKeysBirdSightings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBirdSightings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBirdSightings: TableInfo = TableInfo("bird_sightings", _columnsBirdSightings,
            _foreignKeysBirdSightings, _indicesBirdSightings)
        val _existingBirdSightings: TableInfo = read(connection, "bird_sightings")
        if (!_infoBirdSightings.equals(_existingBirdSightings)) {
          return ValidationResult(false, """
              |bird_sightings(com.example.avigarden.data.database.BirdSightingEntity).
              | Expected:
              |""".trimMargin() + _infoBirdSightings + """
              |
              | Found:
              |""".trimMargin() + _existingBirdSightings)
        }
        // Same pattern for bird_feeders; every column here is not null and only id has primary key
        // position 1.
        val _columnsBirdFeeders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBirdFeeders.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsBirdFeeders.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsBirdFeeders.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsBirdFeeders.put("capacity", TableInfo.Column("capacity", "REAL", true, 0, null, 1))
        _columnsBirdFeeders.put("currentLevel", TableInfo.Column("currentLevel", "REAL", true, 0,
            null, 1))
        _columnsBirdFeeders.put("lastRefillTimestamp", TableInfo.Column("lastRefillTimestamp",
            "INTEGER", true, 0, null, 1))
        _columnsBirdFeeders.put("decayRatePerDay", TableInfo.Column("decayRatePerDay", "REAL", true,
            0, null, 1))
        val _foreignKeysBirdFeeders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBirdFeeders: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBirdFeeders: TableInfo = TableInfo("bird_feeders", _columnsBirdFeeders,
            _foreignKeysBirdFeeders, _indicesBirdFeeders)
        val _existingBirdFeeders: TableInfo = read(connection, "bird_feeders")
        if (!_infoBirdFeeders.equals(_existingBirdFeeders)) {
          return ValidationResult(false, """
              |bird_feeders(com.example.avigarden.data.database.BirdFeederEntity).
              | Expected:
              |""".trimMargin() + _infoBirdFeeders + """
              |
              | Found:
              |""".trimMargin() + _existingBirdFeeders)
        }
        // Same pattern for migration_alerts, with no nullable columns.
        val _columnsMigrationAlerts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMigrationAlerts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsMigrationAlerts.put("speciesName", TableInfo.Column("speciesName", "TEXT", true, 0,
            null, 1))
        _columnsMigrationAlerts.put("rarity", TableInfo.Column("rarity", "TEXT", true, 0, null, 1))
        _columnsMigrationAlerts.put("estimatedDistance", TableInfo.Column("estimatedDistance",
            "REAL", true, 0, null, 1))
        _columnsMigrationAlerts.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, 1))
        _columnsMigrationAlerts.put("direction", TableInfo.Column("direction", "TEXT", true, 0,
            null, 1))
        val _foreignKeysMigrationAlerts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMigrationAlerts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMigrationAlerts: TableInfo = TableInfo("migration_alerts",
            _columnsMigrationAlerts, _foreignKeysMigrationAlerts, _indicesMigrationAlerts)
        val _existingMigrationAlerts: TableInfo = read(connection, "migration_alerts")
        if (!_infoMigrationAlerts.equals(_existingMigrationAlerts)) {
          return ValidationResult(false, """
              |migration_alerts(com.example.avigarden.data.database.MigrationAlertEntity).
              | Expected:
              |""".trimMargin() + _infoMigrationAlerts + """
              |
              | Found:
              |""".trimMargin() + _existingMigrationAlerts)
        }
        // Reached only when all three tables matched.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Shadow and view maps are empty because the schema has no FTS tables or views; the tracker
   * watches the three named tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "bird_sightings", "bird_feeders",
        "migration_alerts")
  }

  /**
   * Removes the rows of all three tables while keeping the tables themselves.
   */
  public override fun clearAllTables() {
    super.performClear(false, "bird_sightings", "bird_feeders", "migration_alerts")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // Only BirdDao is registered, paired with the converter list that BirdDao_Impl reports.
    _typeConvertersMap.put(BirdDao::class, BirdDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs exist, so this and createAutoMigrations both return empty collections.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the single DAO held by _birdDao.
   */
  public override fun birdDao(): BirdDao = _birdDao.value
}
