/*
 * Field-only wrapper pairing the table rows with a count date.
 */
package com.dortavel.entity;

import java.util.List;

public class FormList {
    public List<FormEntity> DataList;
    public long CountDate;
}
