/*
 * Sorts students by pinyin initial, then by full pinyin when initials are equal. A missing initial
 * counts as "#" and is always placed last.
 */
package com.obdera.accmobile.school.entity;

import java.util.Comparator;

/**
 * 按拼音首字母排序学生，"#" 排在最后
 */
public class PinyinComparator implements Comparator<Student> {

    @Override
    public int compare(Student o1, Student o2) {
        String f1 = o1.getFirstPinYin() == null ? "#" : o1.getFirstPinYin();
        String f2 = o2.getFirstPinYin() == null ? "#" : o2.getFirstPinYin();
        if (f1.equals(f2)) {
            String p1 = o1.getPinYin() == null ? "" : o1.getPinYin();
            String p2 = o2.getPinYin() == null ? "" : o2.getPinYin();
            return p1.compareTo(p2);
        }
        // Example: initials "B", null and "A" sort as A, B, then the null one. compareTo is
        // case-sensitive, so "Z" sorts before "a".
        if ("#".equals(f1)) {
            return 1;
        }
        if ("#".equals(f2)) {
            return -1;
        }
        return f1.compareTo(f2);
    }
}
