package com.quanero.android.search

import androidx.lifecycle.LiveData
import com.quanero.android.resource.Resource
import com.quanero.viafreeandroidutility.dto.ProgramObject

// Returned while no search is active; never emits a value
internal class EmptyResultLiveData : LiveData<Resource<List<ProgramObject>>>()
