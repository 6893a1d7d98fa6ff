/*
 * Defines the database for a single `subscriptions` table. f builds an open helper from the passed
 * configuration. Its callback creates the table, drops it, checks the live columns against an
 * expected set, and passes lifecycle events to each listener in h_4 when that list is non-null. e
 * hands the table name to a j0 built over this database. subscriptionDao creates one shared DAO on
 * first use and returns it after that.
 */
package com.valrero.vision.subscription.db;

import androidx.room.RoomDatabase;

import app.subscription.billing.data.dao.SubscriptionStatusDao;
import app.subscription.billing.data.dao.SubscriptionStatusDao_Impl;

import c.w.b1.g_2;
import c.w.c0;
import c.w.j0;
import c.w.s0;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO assigned inside the synchronized block is seen by threads that read
     * it on the unlocked fast path. It stays null until first requested.
     */
    public volatile SubscriptionStatusDao subscriptionDao;

    @Override // androidx.room.RoomDatabase
    public c.y.a.c_2 f(c0 configuration) {
        s0 openHelperCallback = new s0(configuration, new s0.a(1) {

            @Override // c.w.s0.a
            public void a(c.y.a.b_2 db) {
                // The columns, their types and NOT NULL flags must match the map built in g. Any
                // difference makes g report the table as invalid.
                db.G("CREATE TABLE IF NOT EXISTS `subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionStatusJson` TEXT, `subAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `sku` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `willRenew` INTEGER NOT NULL, `activeUntilMillisec` INTEGER NOT NULL, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL)");
                db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the first hash string, the same one passed after the callback below, into
                // row 42, replacing any row already there.
                db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19c73e449ac49fe454e6c3ccf4d04628')");
            }

            @Override // c.w.s0.a
            public void b(c.y.a.b_2 db) {
                // Only `subscriptions` is dropped, so room_master_table is kept. Afterwards each
                // listener's b runs, and none run when h_4 is null.
                db.G("DROP TABLE IF EXISTS `subscriptions`");
                if (AppDatabase_Impl.this.h_4 != null) {
                    int size = AppDatabase_Impl.this.h_4.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.b_2) AppDatabase_Impl.this.h_4.get(i)).b(db);
                    }
                }
            }

            @Override // c.w.s0.a
            public void c(c.y.a.b_2 db) {
                if (AppDatabase_Impl.this.h_4 != null) {
                    int size = AppDatabase_Impl.this.h_4.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.b_2) AppDatabase_Impl.this.h_4.get(i)).a(db);
                    }
                }
            }

            @Override // c.w.s0.a
            public void d(c.y.a.b_2 db) {
                // a_4 is assigned before s(db) and the listeners run, so they find this db already
                // stored.
                AppDatabase_Impl.this.a_4 = db;
                AppDatabase_Impl.this.s(db);
                if (AppDatabase_Impl.this.h_4 != null) {
                    int size = AppDatabase_Impl.this.h_4.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.b_2) AppDatabase_Impl.this.h_4.get(i)).c(db);
                    }
                }
            }

            @Override // c.w.s0.a
            public void e(c.y.a.b_2 db) {
            }

            @Override // c.w.s0.a
            public void f(c.y.a.b_2 db) {
                c.w.b1.c_2.b(db);
            }

            // Compares the expected table schema with the one found in the database
            @Override // c.w.s0.a
            public s0.b_2 g(c.y.a.b_2 db) {
                // The capacity of 12 matches the twelve columns put below. The third argument is
                // true only for the NOT NULL columns in the create statement, and the fourth
                // argument is 1 only for primaryKey.
                HashMap hashMap = new HashMap(12);
                hashMap.put("primaryKey", new g_2.a("primaryKey", "INTEGER", true, 1, null, 1));
                hashMap.put("subscriptionStatusJson", new g_2.a("subscriptionStatusJson", "TEXT", false, 0, null, 1));
                hashMap.put("subAlreadyOwned", new g_2.a("subAlreadyOwned", "INTEGER", true, 0, null, 1));
                hashMap.put("isLocalPurchase", new g_2.a("isLocalPurchase", "INTEGER", true, 0, null, 1));
                hashMap.put("sku", new g_2.a("sku", "TEXT", false, 0, null, 1));
                hashMap.put("purchaseToken", new g_2.a("purchaseToken", "TEXT", false, 0, null, 1));
                hashMap.put("isEntitlementActive", new g_2.a("isEntitlementActive", "INTEGER", true, 0, null, 1));
                hashMap.put("willRenew", new g_2.a("willRenew", "INTEGER", true, 0, null, 1));
                hashMap.put("activeUntilMillisec", new g_2.a("activeUntilMillisec", "INTEGER", true, 0, null, 1));
                hashMap.put("isFreeTrial", new g_2.a("isFreeTrial", "INTEGER", true, 0, null, 1));
                hashMap.put("isGracePeriod", new g_2.a("isGracePeriod", "INTEGER", true, 0, null, 1));
                hashMap.put("isAccountHold", new g_2.a("isAccountHold", "INTEGER", true, 0, null, 1));
                // The expected description is built from the column map plus two empty sets. It is
                // then compared with the one read back from db for `subscriptions`.
                g_2 expected = new g_2("subscriptions", hashMap, new HashSet(0), new HashSet(0));
                g_2 existing = g_2.a(db, "subscriptions");
                if (expected.equals(existing)) {
                    return new s0.b_2(true, null);
                }
                // Any mismatch, for example a missing `sku` column, returns false with both
                // descriptions attached so that the difference can be seen.
                return new s0.b_2(false, "subscriptions(com.valrero.vision.subscription.data.SubscriptionStatus).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "19c73e449ac49fe454e6c3ccf4d04628", "4628ead70c57933b5cecb9d00e613429");
        // The builder takes configuration.b, configuration.c and the callback above.
        // configuration.a then turns the built result into the returned helper.
        c.y.a.c_2.b_2 configBuilder = c.y.a.c_2.b_2.a(configuration.b);
        configBuilder.c(configuration.c);
        configBuilder.b(openHelperCallback);
        return configuration.a.a(configBuilder.a());
    }

    @Override // androidx.room.RoomDatabase
    public j0 e() {
        return new j0(this, new HashMap(0), new HashMap(0), "subscriptions");
    }

    @Override
    public SubscriptionStatusDao subscriptionDao() {
        SubscriptionStatusDao dao;
        // The fast path reads the volatile field without a lock. The second null check inside the
        // lock means that when two threads both saw null, the second one reuses the DAO the first
        // one built instead of making another.
        if (this.subscriptionDao != null) {
            return this.subscriptionDao;
        }
        synchronized (this) {
            if (this.subscriptionDao == null) {
                this.subscriptionDao = new SubscriptionStatusDao_Impl(this);
            }
            // The field is copied into a local while the lock is held, so the value returned is
            // the one seen under the lock.
            dao = this.subscriptionDao;
        }
        return dao;
    }
}
