/*
 * Keeps the app's user rows; the row flagged with isDefault 1 is the active user. saveUser and
 * setActiveUser first clear that flag on every flagged row, and delete flagged rows whose user id
 * is 0. They then store the given user with the flag set. Nickname, password and phone number are
 * written through encrypt and read back through decrypt with AltDesCipher, so any new read or
 * write path must do the same.
 */
package com.dortavel.dao;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.BaseService;
import com.dortavel.dao.entity.User;
import com.dortavel.dao.gen.UsersDao;
import com.dortavel.util.AltDesCipher;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class UsersRepository extends BaseService<User, Long> {

    // Clears the default flag of the stored row with the same user id.
    public boolean deactivateUser(User user) {
        if (user == null)
            return false;

        // Only the first row with this user id is changed; false comes back when there is no such
        // row.
        List<User> rs = queryBuilder().where(UsersDao.Properties.UserId.eq(user.getUserId())).list();
        if (rs != null && !rs.isEmpty()) {
            User active = rs.get(0);
            active.setIsDefault(0);
            return remove(active);
        }
        return false;
    }

    // Deletes temp users, clears the default flag of the others, replaces rows with the same user id
    // and saves the user encrypted as the new default user.
    public boolean saveUser(User user) {
        List<User> rs = queryBuilder().where(UsersDao.Properties.IsDefault.eq("1")).list();
        if (rs != null) {
            for (User active : rs) {
                if (active.getUserId() == 0)
                    delete(active);
                else {
                    active.setIsDefault(0);
                    remove(active);
                }
            }
        }

        // Earlier rows with the same user id are deleted, so after saving the user has exactly one
        // row.
        rs = queryBuilder().where(UsersDao.Properties.UserId.eq(user.getUserId())).list();
        if (rs != null && !rs.isEmpty()) {
            deleteAll(rs);
        }

        long key;
        // The key is the id of the last loaded row plus one, or 0 for an empty table; if the last
        // row has id 7, the user gets 8.
        rs = loadAll();
        if (rs == null || rs.isEmpty())
            key = 0;
        else {
            key = rs.get(rs.size() - 1).getId() + 1;
        }
        user.setId(key);
        // The fields are encrypted on the passed object itself, so the caller's User holds
        // ciphertext after this call.
        user.setNickName(encrypt(user.getNickName()));
        user.setPassword(encrypt(user.getPassword()));
        user.setPhoneNumber(encrypt(user.getPhoneNumber()));
        user.setIsDefault(1); // Save user as a default user in database.
        return save(user);
    }

    public User getActiveUser() {
        User user;
        // With several flagged rows only the first is returned; with none, null.
        List<User> rs = queryBuilder().where(UsersDao.Properties.IsDefault.eq("1")).list();
        if (rs == null || rs.isEmpty())
            return null;
        else {
            user = rs.get(0);
        }
        if (user != null) {
            // Detaching drops the entity from the DAO's identity scope, so the plaintext set below
            // does not show up in later loads of the same row.
            getDao().detach(user);
            user.setNickName(decrypt(user.getNickName()));
            user.setPassword(decrypt(user.getPassword()));
            user.setPhoneNumber(decrypt(user.getPhoneNumber()));
        }

        return user;
    }

    public boolean setActiveUser(User activeUser) {
        List<User> rs = queryBuilder().where(UsersDao.Properties.IsDefault.eq("1")).list();
        if (rs != null) {
            for (User active : rs) {
                if (active.getUserId() == 0)
                    delete(active);
                else {
                    active.setIsDefault(0);
                    remove(active);
                }
            }
        }

        // Unlike saveUser, this keeps the user's id and deletes no rows with the same user id; the
        // fields are encrypted on the passed object.
        activeUser.setIsDefault(1);
        activeUser.setNickName(encrypt(activeUser.getNickName()));
        activeUser.setPassword(encrypt(activeUser.getPassword()));
        activeUser.setPhoneNumber(encrypt(activeUser.getPhoneNumber()));
        return remove(activeUser);
    }

    private String encrypt(String content) {
        String str = "";
        try {
            // Any exception is logged as a warning and an empty string is returned, so a failed
            // encryption stores an empty field.
            str = AltDesCipher.encrypt(content, AltDesCipher.defaultKey);
        } catch (Exception e) {
            LogUtils.logWarning("xmpp", "加密出错：" + e.toString());
        }
        return str;
    }

    private String decrypt(String content) {
        String str = "";
        try {
            // Same failure rule: a warning is logged and an empty string is returned instead of
            // throwing.
            str = AltDesCipher.decrypt(content, AltDesCipher.defaultKey);
        } catch (Exception e) {
            LogUtils.logWarning("xmpp", "解密出错：" + e.toString());
        }

        return str;
    }

    @Override
    protected AbstractDao<User, Long> getDao() {
        return this.daoSession.getUsersDao();
    }
}
