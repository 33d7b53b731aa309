package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.List;
import java.util.Optional;

/**
 * 设备数据库操作类
 */
public interface DeviceDao extends BaseMeDao {
    /**
     * 清空device_card表
     */
    void clearDeviceCardTbl();

    /**
     * 清空device表
     */
    void clearDeviceTbl();

    /**
     * 清除无效的设备和无效的卡片
     */
    void clearInvalidDeviceAndCards();

    /**
     * 判断device表数据是否为空
     *
     * @param userhash 当前userhash
     * @return 是否为空
     */
    boolean isDeviceEmpty(String userhash);

    /**
     * 获取device表数据
     *
     * @param userhash 当前userhash
     * @param prodId 产品id
     * @param lang 语言
     * @return 设备
     */
    List<DeviceEntity> getDevice(String userhash, String prodId, String lang);

    /**
     * 获取device表数据
     *
     * @param userhash 当前userhash
     * @param prodIdList 设备id
     * @param lang 语言
     * @return 设备列表
     */
    List<DeviceEntity> getDevice(String userhash, List<String> prodIdList, String lang);

    /**
     * 添加单个设备
     *
     * @param deviceEntity 设备
     * @return 记录id
     */
    long addDevice(DeviceEntity deviceEntity);

    /**
     * 添加多个设备
     *
     * @param deviceEntityList 设备列表
     * @return 记录id
     */
    long addDevice(List<DeviceEntity> deviceEntityList);

    /**
     * 添加设备及设备下卡片
     *
     * @param deviceEntityList 设备列表
     * @param deviceCardList 卡片列表
     * @param clearFirst 是否清空之前记录
     */
    void addDeviceAndCards(List<DeviceEntity> deviceEntityList, List<DeviceCardEntity> deviceCardList,
        boolean clearFirst);

    /**
     * 获取device_card表数据
     *
     * @param prodId 产品id
     * @return 设备下的卡片列表
     */
    List<DeviceCardEntity> getCards(String prodId);

    /**
     * 获取device_card表数据
     *
     * @param prodId 产品id
     * @param lang 语言
     * @return 设备下的卡片列表
     */
    List<DeviceCardEntity> getCards(String prodId, String lang);

    /**
     * 获取device_card表数据
     *
     * @param funNum 卡片功能号
     * @param lang 语言
     * @return 设备下的卡片列表
     */
    Optional<List<DeviceCardEntity>> getCardsByFunNum(String funNum, String lang);

    /**
     * 获取卡片
     *
     * @param deviceCardEntity 卡片
     * @return 卡片
     */
    Optional<DeviceCardEntity> getCardByProdIdAndFunNum(DeviceCardEntity deviceCardEntity);

    /**
     * 根据ResId查询card
     *
     * @param resId 卡片id
     * @return 对应id的卡片
     */
    Optional<DeviceCardEntity> getCardByResId(String resId);

    /**
     * 添加卡片数据到device_card表
     *
     * @param deviceCardEntity 卡片实例
     * @return 记录id
     */
    long addCard(DeviceCardEntity deviceCardEntity);

    /**
     * 添加卡片数据到device_card表
     *
     * @param deviceCardEntityList 卡片列表
     * @return 记录id
     */
    long addCard(List<DeviceCardEntity> deviceCardEntityList);
}
