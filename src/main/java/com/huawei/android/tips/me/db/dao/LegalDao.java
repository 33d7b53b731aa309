package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.Optional;

/**
 * 用户协议实体数据库操作类
 */
public interface LegalDao extends BaseMeDao {

    /**
     * 协议是否签署
     *
     * @param userHash 当前userHash
     * @return 是否签署
     */
    boolean isAnyUserRecord(String userHash);

    /**
     * 是否签署协议
     *
     * @param userHash 当前userhash
     * @return 是否签署协议
     */
    boolean isAgreementAgreed(String userHash);

    /**
     * 是否有签署过协议
     *
     * @param version 当前版本号
     * @return 是否有签署协议
     */
    boolean isAgreementAgreePreVer(String version);

    /**
     * 个人信息收集和使用声明是否签署
     *
     * @param userHash 当前userhash
     * @return 是否签署
     */
    boolean isStatementAgreed(String userHash);

    /**
     * 是否签署声明
     *
     * @param version 当前版本号
     * @return 是否有签署声明
     */
    boolean isStatementAgreePreVer(String version);

    /**
     * 协议是否签署
     *
     * @param userHash 当前userHash
     * @return 是否当前版本签署协议
     */
    boolean isUserAgreed(String userHash);

    /**
     * 协议信息
     *
     * @param legalEntity 实体
     * @return 是否存在
     */
    boolean isUserAgreed(LegalEntity legalEntity);

    /**
     * 当前用户是否已经签过协议
     *
     * @param userHash 当前userHash
     * @return 查询是否已经签署
     */
    boolean isUserAgreedInDb(String userHash);

    /**
     * 查询上次协议的用户
     *
     * @return 上一次协议的用户id
     */
    Optional<String> getPreUser();

    /**
     * 查询用户声明信息
     *
     * @param userHash 当前userHash
     * @return 用户的声明信息
     */
    Optional<LegalEntity> getStatementRecord(String userHash);

    /**
     * 查询用户协议信息
     *
     * @param userHash 当前userHash
     * @return 用户的协议信息
     */
    Optional<LegalEntity> getAgreementRecord(String userHash);

    /**
     * 添加协议实体
     *
     * @param legalEntity 协议实体
     */
    void addLegal(LegalEntity legalEntity);

    /**
     * 更新上次已协议用户数据
     *
     * @param userHash userHash
     */
    void updateLegalUser(String userHash);

    /**
     * 更新上传服务器的操作
     *
     * @param userHash userHash
     * @param legalType datatype
     */
    void updateUploadTime(String userHash, LegalEntity.LegalType legalType);

    /**
     * userAgree
     *
     * @param userHash userHash
     * @param isAgree isAgree
     */
    void userAgree(String userHash, boolean isAgree);

    /**
     * pushAgree
     *
     * @param userHash userHash
     * @param isAgree isAgree
     */
    void pushAgree(String userHash, boolean isAgree);

    /**
     * 是否推送签署
     *
     * @param userHash 用户hash
     * @return 是否签署过
     */
    boolean isPushAgreed(String userHash);

    /**
     * 清空数据库
     *
     * @return 是否清空成功
     */
    boolean clearTbl();

    /**
     * 检查legal表是否为空
     *
     * @return legal表是否为空
     */
    boolean isLegalEmpty();
}
