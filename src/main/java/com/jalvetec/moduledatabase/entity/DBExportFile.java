package com.jalvetec.moduledatabase.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DBExportFile {
    @Id
    Long id;
    private String draftId;
    private Boolean isFirstExp;
    private Long spentTime;

    public DBExportFile(Long id, String draftId, Boolean isFirstExp, Long spentTime) {
        this.id = id;
        this.draftId = draftId;
        this.isFirstExp = isFirstExp;
        this.spentTime = spentTime;
    }

    @Generated(hash = 1890233163)
    public DBExportFile() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public Boolean getFirstExp() {
        return isFirstExp;
    }

    public void setFirstExp(Boolean firstExp) {
        isFirstExp = firstExp;
    }

    public Long getSpentTime() {
        return spentTime;
    }

    public void setSpentTime(Long spentTime) {
        this.spentTime = spentTime;
    }

    public Boolean getIsFirstExp() {
        return this.isFirstExp;
    }

    public void setIsFirstExp(Boolean isFirstExp) {
        this.isFirstExp = isFirstExp;
    }
}
