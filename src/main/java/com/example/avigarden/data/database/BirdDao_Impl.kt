/*
 * Implements BirdDao over SQLite through Room's connection API. Each write borrows a connection
 * inside a write transaction and runs either an insert adapter or execute. Each list read is a
 * Flow from query that re-runs its SELECT whenever its table changes, mapping rows through
 * readSighting, readFeeder or readAlert. The three insert adapters are built once in init and
 * reused for every insert. Statements are closed in finally blocks, even when binding or reading
 * throws.
 */
package com.example.avigarden.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class BirdDao_Impl(
  __db: RoomDatabase,
) : BirdDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfBirdSightingEntity: EntityInsertAdapter<BirdSightingEntity>

  private val __insertAdapterOfBirdFeederEntity: EntityInsertAdapter<BirdFeederEntity>

  private val __insertAdapterOfMigrationAlertEntity: EntityInsertAdapter<MigrationAlertEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE means an insert that conflicts with an existing row's key deletes that row
    // and writes the new one, instead of failing; inserting the same sighting twice leaves one row
    // with the later values.
    this.__insertAdapterOfBirdSightingEntity = object : EntityInsertAdapter<BirdSightingEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `bird_sightings` (`id`,`speciesName`,`timestamp`,`latitude`,`longitude`,`behavior`,`remarks`,`photoUri`,`temperature`,`windSpeed`,`skyCondition`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions are 1-based and follow the column list in the INSERT above, so reordering
      // either side without the other stores values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: BirdSightingEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.speciesName)
        statement.bindLong(3, entity.timestamp)
        statement.bindDouble(4, entity.latitude)
        statement.bindDouble(5, entity.longitude)
        statement.bindText(6, entity.behavior)
        statement.bindText(7, entity.remarks)
        val _tmpPhotoUri: String? = entity.photoUri
        // A null photoUri is stored as SQL NULL; readSighting checks isNull on the way back and
        // restores null.
        if (_tmpPhotoUri == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPhotoUri)
        }
        // Float fields are widened to double for the REAL columns, and the read side narrows them
        // back with toFloat. Every Float is exactly representable as a double, so a value such as
        // 21.7f comes back identical.
        statement.bindDouble(9, entity.temperature.toDouble())
        statement.bindDouble(10, entity.windSpeed.toDouble())
        statement.bindText(11, entity.skyCondition)
      }
    }
    // Same replace-on-conflict insert as for sightings: a feeder saved again with a key that
    // already exists has its level, refill time and the rest overwritten in one statement.
    this.__insertAdapterOfBirdFeederEntity = object : EntityInsertAdapter<BirdFeederEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `bird_feeders` (`id`,`name`,`type`,`capacity`,`currentLevel`,`lastRefillTimestamp`,`decayRatePerDay`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BirdFeederEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.type)
        statement.bindDouble(4, entity.capacity.toDouble())
        statement.bindDouble(5, entity.currentLevel.toDouble())
        statement.bindLong(6, entity.lastRefillTimestamp)
        statement.bindDouble(7, entity.decayRatePerDay.toDouble())
      }
    }
    this.__insertAdapterOfMigrationAlertEntity = object :
        EntityInsertAdapter<MigrationAlertEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `migration_alerts` (`id`,`speciesName`,`rarity`,`estimatedDistance`,`timestamp`,`direction`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MigrationAlertEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.speciesName)
        statement.bindText(3, entity.rarity)
        // estimatedDistance is already a Double, so it is bound without conversion, unlike the
        // Float fields of the other two adapters.
        statement.bindDouble(4, entity.estimatedDistance)
        statement.bindLong(5, entity.timestamp)
        statement.bindText(6, entity.direction)
      }
    }
  }

  /**
   * The arguments false, true give a writable connection inside a transaction, so the insert
   * commits or rolls back as a whole.
   */
  public override suspend fun insertSighting(sighting: BirdSightingEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBirdSightingEntity.insert(_connection, sighting)
  }

  public override suspend fun insertFeeder(feeder: BirdFeederEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBirdFeederEntity.insert(_connection, feeder)
  }

  public override suspend fun insertAlert(alert: MigrationAlertEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMigrationAlertEntity.insert(_connection, alert)
  }

  /**
   * Newest first: rows with higher timestamp values come earlier in each emitted list.
   */
  public override fun getSightings(): Flow<List<BirdSightingEntity>> =
      query("SELECT * FROM bird_sightings ORDER BY timestamp DESC", "bird_sightings", ::readSighting)

  /**
   * There is no ORDER BY here, so SQLite leaves the order of the rows unspecified.
   */
  public override fun getFeeders(): Flow<List<BirdFeederEntity>> =
      query("SELECT * FROM bird_feeders", "bird_feeders", ::readFeeder)

  public override suspend fun getFeederById(id: String): BirdFeederEntity? {
    val _sql: String = "SELECT * FROM bird_feeders WHERE id = ? LIMIT 1"
    // Read-only and outside a transaction, since it runs a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        // step() returns false when no row matches, which gives null; LIMIT 1 means at most one
        // row is ever read.
        if (_stmt.step()) readFeeder(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAlerts(): Flow<List<MigrationAlertEntity>> =
      query("SELECT * FROM migration_alerts ORDER BY timestamp DESC", "migration_alerts", ::readAlert)

  /**
   * An id that matches no row deletes nothing and raises no error.
   */
  public override suspend fun deleteSighting(id: String): Unit =
      execute("DELETE FROM bird_sightings WHERE id = ?", id)

  public override suspend fun deleteFeeder(id: String): Unit =
      execute("DELETE FROM bird_feeders WHERE id = ?", id)

  /**
   * Passing null leaves the statement with no bound parameters, which these unparameterised
   * DELETEs do not need.
   */
  public override suspend fun clearSightings(): Unit = execute("DELETE FROM bird_sightings", null)

  public override suspend fun clearFeeders(): Unit = execute("DELETE FROM bird_feeders", null)

  public override suspend fun clearAlerts(): Unit = execute("DELETE FROM migration_alerts", null)

  /**
   * Every row of _sql, read again whenever table changes.
   */
  private fun <T> query(_sql: String, table: String, read: (SQLiteStatement) -> T): Flow<List<T>> =
      createFlow(__db, false, arrayOf(table)) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: MutableList<T> = mutableListOf()
      // Each step advances one row and read turns the current row into one item, so an empty table
      // emits an empty list rather than nothing.
      while (_stmt.step()) {
        _result.add(read(_stmt))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs one write statement; id, where given, is bound to its only parameter.
   */
  private suspend fun execute(_sql: String, id: String?): Unit =
      performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // The id-based deletes have a single ? placeholder; the clear statements pass null and bind
      // nothing.
      if (id != null) {
        _stmt.bindText(1, id)
      }
      // A single step runs the DELETE to completion; its Boolean result is not needed.
      _stmt.step()
      Unit
    } finally {
      _stmt.close()
    }
  }

  private fun readSighting(_stmt: SQLiteStatement): BirdSightingEntity {
    // Looked up once because the photoUri column is read twice, first for the null check and then
    // for the text.
    val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
    // Columns are found by name through getColumnIndexOrThrow, which throws if a column is absent,
    // so the column order of SELECT * does not matter. The constructor arguments, though, are
    // positional and must follow the entity's parameter order.
    return BirdSightingEntity(
        _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "speciesName")),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "timestamp")),
        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "latitude")),
        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "longitude")),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "behavior")),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "remarks")),
        if (_stmt.isNull(_columnIndexOfPhotoUri)) null else _stmt.getText(_columnIndexOfPhotoUri),
        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "temperature")).toFloat(),
        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "windSpeed")).toFloat(),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "skyCondition")))
  }

  /**
   * Reverses the feeder adapter's bind: REAL columns come back as Double and are narrowed to
   * Float.
   */
  private fun readFeeder(_stmt: SQLiteStatement): BirdFeederEntity = BirdFeederEntity(
      _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
      _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
      _stmt.getText(getColumnIndexOrThrow(_stmt, "type")),
      _stmt.getDouble(getColumnIndexOrThrow(_stmt, "capacity")).toFloat(),
      _stmt.getDouble(getColumnIndexOrThrow(_stmt, "currentLevel")).toFloat(),
      _stmt.getLong(getColumnIndexOrThrow(_stmt, "lastRefillTimestamp")),
      _stmt.getDouble(getColumnIndexOrThrow(_stmt, "decayRatePerDay")).toFloat())

  private fun readAlert(_stmt: SQLiteStatement): MigrationAlertEntity = MigrationAlertEntity(
      _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
      _stmt.getText(getColumnIndexOrThrow(_stmt, "speciesName")),
      _stmt.getText(getColumnIndexOrThrow(_stmt, "rarity")),
      _stmt.getDouble(getColumnIndexOrThrow(_stmt, "estimatedDistance")),
      _stmt.getLong(getColumnIndexOrThrow(_stmt, "timestamp")),
      _stmt.getText(getColumnIndexOrThrow(_stmt, "direction")))

  public companion object {
    // No type converters are listed, because every column maps directly to text, integer or real.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
