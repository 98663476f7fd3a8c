/*
 * Tracks recording-file metadata per device serial in the shared health database. This covers
 * insertion, name-based lookups, Opus and PCM transfer progress (length, offset, sync duration,
 * done flags) and upload timing. Most methods forward straight to a DAO update keyed by serial and
 * file path or name. The read-modify-write helpers first load the row by serial and name, and do
 * nothing when it is absent. Clearing a device's files and resetting Opus progress each run in one
 * Room transaction, while synchronizedClearRecorderFiles deletes row by row without one.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.dao.RecorderFileDao;
import com.iflytek.jzapp.ui.device.data.db.HealthDataBase;
import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;
import com.iflytek.jzapp.ui.device.data.observer.RegisterFileObserver;

import java.util.List;

public class RecorderFileManager extends BaseTableManager {
    private static RecorderFileManager INSTANCE = null;

    private final HealthDataBase dataBase;
    private final RecorderFileDao recorderFileDao;

    private RecorderFileManager(@NonNull Context context) {
        super(context);
        dataBase = HealthDataBase.getInstance(getContext());
        recorderFileDao = dataBase.getRecorderFileDao();
    }

    public static synchronized RecorderFileManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            // The first caller's context is reduced to the application context and reused for
            // every later call.
            INSTANCE = new RecorderFileManager(context.getApplicationContext());
        }

        return INSTANCE;
    }

    public void addRecorderFile(RecorderFile file) {
        recorderFileDao.insert(file);
    }

    public int getFileListNumber(@NonNull String sn) {
        List<RecorderFile> files = recorderFileDao.queryAllBySn(sn);
        // A null list from the DAO counts as zero files.
        return files == null ? 0 : files.size();
    }

    public RecorderFile getLatestRecorderFile(@NonNull String sn) {
        List<RecorderFile> recorderFiles = recorderFileDao.queryBySnOrderByTimestamp(sn);
        if (recorderFiles != null && recorderFiles.size() != 0) {
            // Takes the first row in the order queryBySnOrderByTimestamp returns, or null when the
            // device has no files.
            return recorderFiles.get(0);
        } else {
            return null;
        }
    }

    public void synchronizedClearRecorderFiles(@NonNull String sn) {
        // Unlike clearRecorderFiles, each delete here commits on its own, so a failure midway
        // leaves the earlier deletes in place.
        List<RecorderFile> recorderFiles = recorderFileDao.queryAllBySn(sn);
        if (recorderFiles != null && recorderFiles.size() > 0) {
            for (RecorderFile recorderFile : recorderFiles) {
                recorderFileDao.delete(recorderFile);
            }
        }
    }

    public void updateRecorderFile(RecorderFile data) {
        recorderFileDao.update(data);
    }

    public void updateFileCloudTransferParam(String sn, String fileName,String languageEncoding, String englishIndustry, boolean showSpeaker) {
        // The parameters land in differently named fields: languageEncoding goes to languageCode,
        // englishIndustry to industry, and showSpeaker to isReadUpload.
        RecorderFile file = recorderFileDao.queryBySnAndName(sn, fileName);
        if (file != null) {
            file.languageCode = languageEncoding;
            file.industry = englishIndustry;
            file.isReadUpload = showSpeaker;
            recorderFileDao.update(file);
        }
    }

    public void updateFileEstimateTime(String sn, String fileName, String estimateTime) {
        RecorderFile file = recorderFileDao.queryBySnAndName(sn, fileName);
        if (file != null) {
            file.estimateTime = estimateTime;
            recorderFileDao.update(file);
        }
    }

    public void updateFileNewTag(String sn, String fileName,boolean tag) {
        RecorderFile file = recorderFileDao.queryBySnAndName(sn, fileName);
        if (file != null) {
            file.isNew = tag;
            recorderFileDao.update(file);
        }
    }

    public boolean updateFileReFileName(String sn, String fileName,String userChangeFileName) {
        // Only the requested new name is passed here, not the serial, so the clash check is
        // whatever this query matches by name alone.
        RecorderFile file = recorderFileDao.queryByReFileName(userChangeFileName);
        // 传送过来的用户修改的名字没有重复，查找该条文件记录，设置新的名字
        if (file == null) {
            file = recorderFileDao.queryBySnAndName(sn, fileName);
            if (file != null) {
                file.reFileName = userChangeFileName;
                recorderFileDao.update(file);
            }
            // Returns true even when no file with this serial and name exists; in that case
            // nothing is written.
            return true;
        } else {
            // For example, renaming a.opus to Meeting when b.opus already carries Meeting skips
            // this branch and returns false with nothing changed. If a.opus itself already carries
            // Meeting, the name is written again and true is returned.
            if (file.name.equals(fileName)) {
                // 文件改名字请求，已经修改过这个名字,则修改该名字
                file = recorderFileDao.queryBySnAndName(sn, fileName);
                if (file != null) {
                    file.reFileName = userChangeFileName;
                    recorderFileDao.update(file);
                }
                return true;
            }
        }
        return false;
    }

    public void clearRecorderFiles(@NonNull String sn) {
        // The query and the deletes share one transaction, so either all of the device's files are
        // removed or none are.
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                List<RecorderFile> recorderFiles = recorderFileDao.queryAllBySn(sn);
                if (recorderFiles != null && recorderFiles.size() > 0) {
                    for (RecorderFile recorderFile : recorderFiles) {
                        recorderFileDao.delete(recorderFile);
                    }
                }
            }
        });
    }

    public boolean isFileExist(String sn, String fileName) {
        RecorderFile file = recorderFileDao.queryBySnAndName(sn, fileName);
        return file != null;
    }

    public void deleteFileByName(String fs, String name) {

    }

    public void deleteRecorderFile(RecorderFile recorderFile) {
        recorderFileDao.delete(recorderFile);
    }

    public void updateOpusDecodeOffset(String sn, String filePath, Long offset) {
        recorderFileDao.updateOpusDecodeOffset(sn, filePath, offset);
    }

    public void updateOpusLengthAndOffset(String sn, String filePath, Long length, Long offset) {
        recorderFileDao.updateOpusLengthAndOffset(sn, filePath, length, offset);
    }

    public void updateOpusSyncDuration(String sn, String filePath, Long duration) {
        recorderFileDao.updateOpusSyncDuration(sn, filePath, duration);
    }

    public void updatePcmLengthAndOffset(String sn, String filePath, Long length, Long offset) {
        recorderFileDao.updatePcmLengthAndOffset(sn, filePath, length, offset);
    }

    public void updatePcmSyncDuration(String sn, String filePath, Long duration) {
        recorderFileDao.updatePcmSyncDuration(sn, filePath, duration);
    }

    public void updatePcmDecodeOffset(String sn, String filePath, Long offset) {
        recorderFileDao.updatePcmDecodeOffset(sn, filePath, offset);
    }

    public void updateFileTransferSuccessTime(@NonNull String sn, @NonNull String fileName, @NonNull Long time) {
        recorderFileDao.updateFileTransferSuccessTime(sn, fileName, time);
    }

    public void updateFileUploadFinishTime(@NonNull String sn, @NonNull String fileName, @NonNull Long time) {
        recorderFileDao.updateFileUploadFinishTime(sn, fileName, time);
    }

    public void updateFileUploadStartTime(@NonNull String sn, @NonNull String fileName, @NonNull Long time) {
        recorderFileDao.updateFileUploadStartTime(sn, fileName, time);
    }

    public void finishOpusTransfer(String sn, String filePath) {
        recorderFileDao.updateOpusTransferDone(sn, filePath, true);
    }

    public void finishPcmTransfer(String sn, String filePath) {
        recorderFileDao.updatePcmTransferDone(sn, filePath, true);
    }

    public void registerObserver(@NonNull RegisterFileObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull RegisterFileObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }

    public List<RecorderFile> getRecorderFile(@NonNull String snNumber) {
        return recorderFileDao.queryBySn(snNumber);
    }

    public void resetRecordFileOpusOffset(String sn) {
        dataBase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // Only files returned by queryUnOpsTransferFinish are touched. Each has its Opus
                // offset and sync duration set back to zero inside one transaction, so the reset
                // applies to all of them or to none.
                List<RecorderFile> recorderFiles = recorderFileDao.queryUnOpsTransferFinish(sn);
                if (recorderFiles != null && recorderFiles.size() > 0) {
                    for (RecorderFile recorderFile : recorderFiles) {
                        recorderFile.opusOffset = 0l;
                        recorderFile.opusSyncDuration = 0L;
                        recorderFileDao.update(recorderFile);
                    }
                }
            }
        });
    }


    public RecorderFile getRecorderFileByName(@NonNull String sn, @NonNull String fileName) {
        // Uses the DAO's queryByName, whereas isFileExist and the update helpers use
        // queryBySnAndName; both take the serial and the file name.
        return recorderFileDao.queryByName(sn, fileName);
    }

    public List<RecorderFile> getToDeleteFile(@NonNull String deviceSN) {
        return recorderFileDao.queryDeleteFile(deviceSN);
    }
}
