/*
 * Keeps one table's rows as DbModel objects in an in-memory list and sends every change to an
 * IDatabase. Reads use the list. getAll loads it from the database only while it is empty and
 * turns each row into the model type picked by the table name. get searches only the list. insert,
 * update and the delete methods write to the database and then adjust the list. Because insert
 * calls getAll on an empty cache, get only sees stored rows once getAll or insert has run.
 */
package com.eltenix.analytics.internal.storage

import com.eltenix.analytics.external.analytics.getAccrualType
import com.eltenix.analytics.internal.domain.DbModel
import com.eltenix.analytics.internal.domain.ElteNixUuid
import com.eltenix.analytics.internal.domain.DeviceIdentifiers
import com.eltenix.analytics.internal.domain.EventObject
import com.eltenix.analytics.internal.domain.Project
import com.eltenix.analytics.internal.domain.SdkTools
import com.eltenix.analytics.internal.domain.User
import com.eltenix.analytics.internal.logger.Logger
import org.json.JSONArray
import org.json.JSONObject
import people.PeopleCard
import people.parseCardMap
import purchases.PaymentMark
import purchases.Subscription
import reports.PackageInfo
import reports.Report
import resources.CurrencyAccrualResource
import resources.LevelResource
import resources.ResourceType
import sqlite.RemovePattern
import sqlite.SelectParameter
import sqlite.SqlValue
import tutorial.TutorialMarkEntry

/**
 * One instance serves one table. tableName goes to every database call and also decides which
 * model type getAll builds.
 */
internal class Repository(
    private val tableName: String,
    private val dataBase: IDatabase
) : IRepository {

    /**
     * In-memory copy of the table's rows. An empty list counts as not yet loaded, so a table with
     * no rows is read again on every getAll.
     */
    private var cachedModels: ArrayList<DbModel> = arrayListOf()

    override fun delete(
        dbModels: List<DbModel>,
        whereValues: List<EventParam>,
        removerPattern: RemovePattern
    ): Int? {
        // With EXCEPT_ONE the cache keeps only entries whose id key equals the given model's key.
        // The filters run one after another, so models with keys 1 and 2 leave nothing, while a
        // single model keeps just its own entries.
        if (removerPattern == RemovePattern.EXCEPT_ONE) {
            dbModels.forEach { dbModel ->
                val remaining = cachedModels.filter { it.getIdKey() == dbModel.getIdKey() }
                // Clearing and refilling keeps the same list object, which getAll may already have
                // handed to callers.
                cachedModels.clear()
                cachedModels.addAll(remaining)
            }
        } else {
            // Otherwise one cached entry per given model is removed, matched by id key. When none
            // matches, remove gets null and the list is unchanged.
            dbModels.forEach { dbModel ->
                val cachedModel = cachedModels.firstOrNull { it.getIdKey() == dbModel.getIdKey() }
                cachedModels.remove(cachedModel)
            }
        }

        // The database delete uses only whereValues and the pattern, not the models. It runs
        // whatever the cache step did, and its result is returned as is.
        return dataBase.delete(tableName, whereValues, removerPattern)
    }

    override fun deleteByKey(
        whereValues: List<EventParam>,
        removerPattern: RemovePattern
    ): Int? {
        // Iterating over a copy lets entries be removed from cachedModels during the loop without
        // a ConcurrentModificationException.
        val copyCachedList = ArrayList(cachedModels)
        copyCachedList.forEach { db->
            if(db.toList().containsAll(whereValues)) {
                cachedModels.remove(db)
            }
        }

        return dataBase.delete(tableName,whereValues,removerPattern)
    }

    override fun deleteAll() {
        // An empty cache makes the next getAll or insert read the table again.
        cachedModels.clear()
        dataBase.delete(tableName, emptyList(), RemovePattern.JEST_ONE)
    }

    override fun get(eventParams: EventParam): DbModel? {
        // Looks only in the cache, so it returns null for rows that getAll or insert has not
        // loaded yet.
        return cachedModels.firstOrNull { it.containsEventParam(eventParams) }
    }

    override fun getAll(selectParameter: List<SelectParameter>): MutableList<DbModel> {
        // The cache is filled from the database only while it is empty
        if (cachedModels.size == 0) {
            // selectParameter only affects this load. Once the cache holds models, later calls
            // return them whatever parameters they pass, and the returned list is the cache
            // itself.
            val all = dataBase.select(tableName, selectParameter, emptyList())
            // Each branch is taken when its literal contains tableName as a substring. Branches
            // are tried top to bottom and the first match picks the model, so a table named events
            // gives EventObject.
            all.forEach { paramValues ->
                val model = when {
                    "projects".contains(tableName) -> Project.init(paramValues);
                    "users".contains(tableName) -> User.init(paramValues);
                    "deviceIdentifiers".contains(tableName) -> DeviceIdentifiers.init(
                        paramValues
                    );
                    "events".contains(tableName) -> {
                        EventObject.init(paramValues)
                    }
                    "reports".contains(tableName) -> {
                        // packagesJson may hold null. Then the loop is skipped and the report gets
                        // an empty package list. A malformed string or a missing packages array
                        // throws out of getAll, because nothing around them catches it.
                        val jsonString = (paramValues.value("packagesJson")
                                as SqlValue.StringOrNull).value
                        val packages: ArrayList<PackageInfo> = ArrayList()
                        jsonString?.let { str ->
                            val jsonObject = JSONObject(str)
                            val jsonArray = jsonObject.getJSONArray("packages")
                            for (i in 0 until jsonArray.length()) {
                                val jsonPack = jsonArray.get(i) as JSONObject

                                // Each field is read in its own try block, so a missing or wrongly
                                // typed value only logs and falls back. Text fields fall back to
                                // an empty string, sdkCodeVersion to 0, and the three nullable
                                // fields stay null.
                                var appVersion: String? = null
                                var appBuildVersion: String? = null
                                var bundle: String? = null
                                val language: String = try {
                                    jsonPack.get("language") as String
                                } catch (t: Exception) {
                                    Logger.error("", t)
                                    ""
                                }
                                try {
                                    // A JSON null is JSONObject.NULL, not a Kotlin null, so the
                                    // cast fails and appVersion stays null after logging.
                                    appVersion = jsonPack.get("appVersion") as String?
                                } catch (t: Exception) {
                                    Logger.error("", t)
                                }
                                try {
                                    appBuildVersion = jsonPack.get("appBuildVersion") as String?
                                } catch (t: Exception) {
                                    Logger.error("", t)
                                }
                                val sdkVersion: String = try {
                                    jsonPack.get("sdkVersion") as String
                                } catch (t: Exception) {
                                    Logger.error("", t)
                                    ""
                                }
                                val sdkCodeVersion: Long = try {
                                    jsonPack.getLong("sdkCodeVersion")
                                } catch (t: Exception) {
                                    Logger.error("", t)
                                    0L
                                }
                                val engine: String = try {
                                    jsonPack.get("engine") as String
                                } catch (t: Exception) {
                                    Logger.error("", t)
                                    ""
                                }
                                val installationSource: String = try {
                                    // isNull is also true for a missing key, so an absent
                                    // installationSource gives an empty string without logging.
                                    if (!jsonPack.isNull("installationSource")) {
                                        jsonPack.get("installationSource") as String
                                    } else {
                                        ""
                                    }
                                } catch (t: Exception) {
                                    Logger.error("", t)
                                    ""
                                }
                                try {
                                    bundle = jsonPack.get("bundle") as String?
                                } catch (t: Exception) {
                                    Logger.error("", t)
                                }

                                // A missing events array gives null rather than an empty list.
                                // Each element is stored via toString, so a number becomes its
                                // text.
                                val customEvents: ArrayList<String>? = try {
                                    val jsonEvents = jsonPack.getJSONArray("events")
                                    val events = ArrayList<String>()
                                    for (j in 0 until jsonEvents.length()) {
                                        events.add(jsonEvents[j].toString())
                                    }
                                    events
                                } catch (t: Exception) {
                                    Logger.error("", t)
                                    null
                                }

                                packages.add(
                                    PackageInfo(
                                        language,
                                        appVersion,
                                        appBuildVersion,
                                        sdkVersion,
                                        sdkCodeVersion,
                                        bundle,
                                        engine,
                                        installationSource,
                                        customEvents
                                    )
                                )
                            }
                        }

                        // These casts need a value of exactly the named SqlValue kind. Any other
                        // value ends getAll with an exception.
                        val id =
                            (paramValues.value("_id") as SqlValue.LongValue).value
                        val eventId =
                            (paramValues.value("userId") as SqlValue.LongValue).value
                        val uuid =
                            (paramValues.value("uuid") as SqlValue.StringValue).value
                        Report(id, eventId, jsonString, packages, uuid)
                    }
                    "currencyAccrualResources".contains(tableName) -> {
                        val id =
                            (paramValues.value("_id") as SqlValue.LongValue).value
                        val userId =
                            (paramValues.value("userId") as SqlValue.LongValue).value
                        val type =
                            (paramValues.value("type") as SqlValue.LongValue).value
                        val sourceType = getAccrualType(type)
                        val name =
                            (paramValues.value("name") as SqlValue.StringValue).value
                        val amount =
                            (paramValues.value("amount") as SqlValue.LongValue).value
                        val source =
                            (paramValues.value("source") as SqlValue.StringValue).value
                        val timestamp =
                            (paramValues.value("timestamp") as SqlValue.LongValue).value

                        CurrencyAccrualResource(
                            id,
                            userId,
                            sourceType,
                            name,
                            amount,
                            source,
                            timestamp
                        )
                    }

                    "levelResource".contains(tableName) -> {
                        val id =
                            (paramValues.value("_id") as SqlValue.LongValue).value
                        val userId =
                            (paramValues.value("userId") as SqlValue.LongValue).value
                        val type =
                            (paramValues.value("type") as SqlValue.LongValue).value
                        // first throws NoSuchElementException when no ResourceType has this id,
                        // which stops the whole load.
                        val resourceType = ResourceType.values().first { it.id == type }
                        val name =
                            (paramValues.value("name") as SqlValue.StringValue).value
                        val amount =
                            (paramValues.value("amount") as SqlValue.LongValue).value

                        LevelResource(id, userId, resourceType, name, amount)
                    }
                    "paymentMarks".contains(tableName) -> {
                        val id = ((paramValues.value("_id")) as SqlValue.LongValue).value
                        val projectId =
                            (paramValues.value("projectId") as SqlValue.LongValue).value
                        val orderId =
                            (paramValues.value("orderId") as SqlValue.StringValue).value

                        PaymentMark(id, projectId, orderId)
                    }
                    "tutorialMarkEntry".contains(tableName) -> {
                        val id =
                            (paramValues.value("_id") as SqlValue.LongValue).value
                        val userId =
                            (paramValues.value("userId") as SqlValue.LongValue).value
                        // step is read as an IntValue, while the id columns here are LongValue.
                        val step =
                            (paramValues.value("step") as SqlValue.IntValue).value
                        TutorialMarkEntry(id, userId, step)
                    }
                    "peopleCards".contains(tableName) -> {
                        val json =
                            (paramValues.value("json") as SqlValue.StringValue).value
                        val changedKeys =
                            (paramValues.value("changedKeys") as SqlValue.StringValue).value
                        val id =
                            (paramValues.value("_id") as SqlValue.LongValue).value
                        val userId =
                            (paramValues.value("userId") as SqlValue.LongValue).value
                        val map = parseCardMap(json)
                        val changedKeysList = ArrayList<String>()
                        // An empty changedKeys string means no changed keys. Anything else must be
                        // a JSON array of strings: ["name","age"] gives two entries, and a
                        // non-string element fails the cast.
                        if (changedKeys != "") {
                            val jsonKeys = JSONArray(changedKeys)
                            for (i in 0 until jsonKeys.length()) {
                                changedKeysList.add(jsonKeys.get(i) as String)
                            }
                        }
                        val updated =
                            (paramValues.value("updated") as SqlValue.BooleanValue).value
                        val cleared =
                            (paramValues.value("cleared") as SqlValue.BooleanValue).value
                        PeopleCard(
                            id, userId, json, map, changedKeysList, updated, cleared
                        )
                    }
                    "sdkTools".contains(tableName) -> {
                        SdkTools.init(paramValues)
                    }
                    "elteNixUuid".contains(tableName) -> {
                        ElteNixUuid.init(paramValues)
                    }
                    "subscriptions".contains(tableName) -> {
                        val id =
                            (paramValues.value("_id") as SqlValue.LongValue).value
                        val projectId =
                            (paramValues.value("projectId") as SqlValue.LongValue).value
                        val alreadySendRestoreEvent =
                            (paramValues.value("alreadySendRestoreEvent") as SqlValue.BooleanValue).value
                        Subscription(id, projectId, alreadySendRestoreEvent)
                    }

                    else -> {
                        // Reached only when the table has at least one row, because an empty
                        // select never enters the loop.
                        throw UnsupportedOperationException("DbModel with tableName $tableName has no associated object")
                    }
                }
                // Rows converted before a failing row stay cached. The cache is then non-empty, so
                // later getAll calls do not retry the load.
                cachedModels.add(model)
            }
        }

        return cachedModels
    }

    override fun insert(dbModel: DbModel) {
        // Loading first matters. Adding to an empty cache would make getAll treat it as loaded and
        // skip the table's existing rows.
        if (cachedModels.size == 0) {
            getAll(dbModel.getModelColumnsTypes())
        }
        // The database returns the new row's key. updateKey stores it before caching, so later
        // id-key matches in delete find this model.
        val newId = dataBase.insert(tableName, dbModel.toList())
        dbModel.updateKey(newId)
        cachedModels.add(dbModel)
    }

    override fun update(whereValues: List<EventParam>, db: DbModel): Int? {
        // The database is updated first, whether or not the model is cached.
        val result = dataBase.update(tableName, whereValues, db.toList())
        // indexOf matches by equals, so the cached slot found may hold db itself or an equal
        // model. That slot is then set to db.
        val index = cachedModels.indexOf(db)
        if (index != -1) {
            db.updateData(db.toList())
            cachedModels[index] = db
            return result
        }
        // A model not in the cache gives -1, even though the database update above has already
        // run.
        return -1
    }
}
