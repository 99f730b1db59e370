/*
 * Keeps game progress in one RMS record: a 10-int level array and an 11-row table of 3 ints each,
 * written as 43 big-endian ints (172 bytes) in that order. The singleton's constructor fills
 * defaults, reads the store name from GameContext and loads. Loading writes the defaults as the
 * first record when the store is empty, and otherwise overwrites the arrays from record 1.
 * resetLevel changes one level entry and writes the whole record back. Each operation opens the
 * store and closes it in a finally block.
 */
package com.valroto.yuan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.GameContext;

public final class SaveData {
    // singleton
    private static SaveData instance = null;

    /**
     * This attribute is level data record.
     */

    private int[] levelData = null;
    private int[][] tableData = null;

    public static SaveData getInstance() {
        if (instance == null) {
            instance = new SaveData();
            // load data from rms store
            instance.load();
        }
        return instance;
    }

    /*
     *  加载记录数据
     */
    private void load() {
        openStore();
        try {
            // An empty store means first launch; in a new store the record added here gets ID 1,
            // the ID that later reads and writes use.
            int records = getStore().getNumRecords();
            if (records == 0) {
                // 不存在启动过程
                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(buff);
                for (int i = 0; i < levelData.length; i++) {
                    out.writeInt(levelData[i]);
                }
                for (int i = 0; i < tableData.length; i++) {
                    out.writeInt(tableData[i][0]);
                    out.writeInt(tableData[i][1]);
                    out.writeInt(tableData[i][2]);
                }
                byte[] bytes = buff.toByteArray();
                getStore().addRecord(bytes, 0, bytes.length);
            } else {
                byte[] bytes = getStore().getRecord(1);
                ByteArrayInputStream buff = new ByteArrayInputStream(bytes);
                DataInputStream di = new DataInputStream(buff);
                // Values are read in the order they are written; a record shorter than 172 bytes
                // stops at the first missing int.
                for (int i = 0; i < levelData.length; i++) {
                    levelData[i] = di.readInt();
                }
                for (int i = 0; i < tableData.length; i++) {
                    tableData[i][0] = di.readInt();
                    tableData[i][1] = di.readInt();
                    tableData[i][2] = di.readInt();
                }
            }
        } catch (Exception ex) {
            // keep whatever was loaded so far
        } finally {
            closeStore();
        }
    }

    /*
     * 重置游戏关卡  level 关卡号  范围：(0-n)
     */
    public final boolean resetLevel(int level) {
        // level must be non-negative: a negative index throws before the store is touched, while a
        // value of 10 or more skips the change but still rewrites the record.
        if (level < levelData.length) {
            levelData[level] = 0;
        }
        // store it
        openStore();
        try {
            int records = getStore().getNumRecords();
            if (records == 0) {
                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(buff);
                for (int i = 0; i < levelData.length; i++) {
                    out.writeInt(levelData[i]);
                }

                for (int i = 0; i < tableData.length; i++) {
                    out.writeInt(tableData[i][0]);
                    out.writeInt(tableData[i][1]);
                    out.writeInt(tableData[i][2]);
                }

                byte[] bytes = buff.toByteArray();
                getStore().addRecord(bytes, 0, bytes.length);
            } else {
                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(buff);
                for (int i = 0; i < levelData.length; i++) {
                    out.writeInt(levelData[i]);
                }
                for (int i = 0; i < tableData.length; i++) {
                    out.writeInt(tableData[i][0]);
                    out.writeInt(tableData[i][1]);
                    out.writeInt(tableData[i][2]);
                }
                byte[] bytes = buff.toByteArray();
                getStore().setRecord(1, bytes, 0, bytes.length);
            }
            // true means the record was written; any exception, including a failed open that
            // leaves the store null, yields false.
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            closeStore();
        }
    }

    /**
     * Returns the live array, not a copy, so edits are persisted by the next resetLevel.
     */
    public final int[] getLevelData() {
        return levelData;
    }

    public final int[][] getTable() {
        return tableData;
    }

    private SaveData() {
        // Defaults: level 0 is 0, levels 1 to 9 are -1, and every table cell starts at 0.
        this.levelData = new int[10];
        this.levelData[1] = -1;
        this.levelData[2] = -1;
        this.levelData[3] = -1;
        this.levelData[4] = -1;
        this.levelData[5] = -1;
        this.levelData[6] = -1;
        this.levelData[7] = -1;
        this.levelData[8] = -1;
        this.levelData[9] = -1;
        this.tableData = new int[][]{new int[3], new int[3], new int[3], new int[3], new int[3], new int[3], new int[3], new int[3], new int[3], new int[3], new int[3]};
        this.storeName = "";
        this.store = null;
        this.storeName = GameContext.getInstance().getRmsName();
        load();
    }

    private String storeName;
    private RecordStore store;

    private void openStore() {
        // A missing or one-character name fails with IllegalArgumentException, which load raises
        // before its try block, so it escapes the constructor.
        if (this.storeName == null || this.storeName.length() < 2) {
            throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
        }
        if (this.store == null) {
            try {
                // Opens with create set to true, so a missing store is created; on failure the
                // error is printed and store stays null.
                this.store = RecordStore.openRecordStore(storeName, true);
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void closeStore() {
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
            this.store = null;
        }
    }

    private RecordStore getStore() {
        if (this.store == null) {
            openStore();
        }
        return store;
    }
}
