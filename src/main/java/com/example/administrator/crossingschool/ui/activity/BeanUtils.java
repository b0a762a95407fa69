package com.example.administrator.crossingschool.ui.activity;

import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorCommonContractEntity;

/**
 * Hands the honour wall reply from MyHonorActivity to its theme pages, which only get an index.
 */
public class BeanUtils {
    private static NewHonorCommonContractEntity newHonorCommonContractEntity;

    public static NewHonorCommonContractEntity getNewHonorCommonContractEntity() {
        return newHonorCommonContractEntity;
    }

    public static void setNewHonorCommonContractEntity(NewHonorCommonContractEntity entity) {
        newHonorCommonContractEntity = entity;
    }
}
